/*
 * Builder for EventBundle messages, built on ProtoBuilderBase's copy-on-write instance. Each
 * mutator first copies the instance if it has been built and clears isBuilt. It then edits the
 * working instance through a static EventBundle method and returns this for chaining. Nested Item
 * and Rule builders are turned into messages with buildPartial before they are stored.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends ProtoBuilderBase<EventBundle, MessageBuilder> {
    /**
     * Starts from a fresh mutable instance derived from the EventBundle default.
     */
    public MessageBuilder() {
        super(EventBundle.getDefaultInstance());
    }

    /**
     * Starts from the same EventBundle default as the no-argument constructor.
     */
    public MessageBuilder(Suppliers marker) {
        super(EventBundle.getDefaultInstance());
    }

    /**
     * A built instance is copied before this edit, so a message returned by an earlier build keeps
     * its flag.
     */
    public final MessageBuilder clearFlagA() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearFlagA(instance);
        return this;
    }

    /**
     * After the first mutation following a build, isBuilt stays false. A chain such as setSource
     * then setLabel therefore copies only once.
     */
    public final MessageBuilder setSource(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setSource(instance, value);
        return this;
    }

    /**
     * Still copies a built instance first, even when no source was ever set.
     */
    public final MessageBuilder clearSource() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearSource(instance);
        return this;
    }

    /**
     * Takes a primitive boolean, so no null can be passed, unlike the String setters.
     */
    public final MessageBuilder setEnabled(boolean value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setEnabled(instance, value);
        return this;
    }

    /**
     * Uses EventBundle.clearEnabled rather than setEnabled(false); what the cleared field reads as
     * afterwards is decided by EventBundle.
     */
    public final MessageBuilder clearEnabled() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearEnabled(instance);
        return this;
    }

    public final MessageBuilder setLabel(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setLabel(instance, value);
        return this;
    }

    public final MessageBuilder clearLabel() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearLabel(instance);
        return this;
    }

    /**
     * The long is passed on unchanged; this builder applies no range check.
     */
    public final MessageBuilder setDuration(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setDuration(instance, value);
        return this;
    }

    public final MessageBuilder setPriority(int value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setPriority(instance, value);
        return this;
    }

    /**
     * The String goes to EventBundle as given; this builder does not check it.
     */
    public final MessageBuilder setCategory(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setCategory(instance, value);
        return this;
    }

    public final MessageBuilder clearCategory() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearCategory(instance);
        return this;
    }

    /**
     * Reads the current instance without copying, so it sees every edit made so far, whether or
     * not the builder has been built.
     */
    public final String getKey() {
        return instance.getKey();
    }

    public final MessageBuilder setTag(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setTag(instance, value);
        return this;
    }

    public final MessageBuilder setVisible(boolean value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setVisible(instance, value);
        return this;
    }

    /**
     * Hands the whole iterable to EventBundle in one call; this builder neither iterates over it
     * nor checks it.
     */
    public final MessageBuilder addAllRecords(Iterable<? extends DataRecord> iterable) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.addAllRecords(instance, iterable);
        return this;
    }

    /**
     * Acts on the working copy only. A message built earlier is a separate object and keeps its
     * records.
     */
    public final MessageBuilder clearRecords() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearRecords(instance);
        return this;
    }

    public final MessageBuilder clearAttributes() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearAttributes(instance);
        return this;
    }

    public final MessageBuilder setRegion(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setRegion(instance, value);
        return this;
    }

    /**
     * The int is stored as given through EventBundle.setStatus; clearStatus below resets it
     * through its own EventBundle call.
     */
    public final MessageBuilder setStatus(int value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setStatus(instance, value);
        return this;
    }

    public final MessageBuilder clearStatus() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearStatus(instance);
        return this;
    }

    /**
     * The two upload-time setters write through separate EventBundle calls, and this builder does
     * not relate their values.
     */
    public final MessageBuilder setUploadTime(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setUploadTime(instance, value);
        return this;
    }

    public final MessageBuilder setPreviousUploadTime(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setPreviousUploadTime(instance, value);
        return this;
    }

    public final MessageBuilder clearReserved() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle bundle = this.instance;
        int fieldNumber = EventBundle.FIELD_NUMBER;
        throw null;
    }

    /**
     * Clears only the previous upload time; this builder leaves the value from setUploadTime
     * alone.
     */
    public final MessageBuilder clearPreviousUploadTime() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearPreviousUploadTime(instance);
        return this;
    }

    public final MessageBuilder setMode(int value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setMode(instance, value);
        return this;
    }

    public final MessageBuilder setVariant(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setVariant(instance, value);
        return this;
    }

    /**
     * Codes arrive as boxed Integers in any Iterable, which is forwarded without reading any
     * element.
     */
    public final MessageBuilder addAllCodes(Iterable<? extends Integer> iterable) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.addAllCodes(instance, iterable);
        return this;
    }

    /**
     * Takes a long as given; nothing here increments or orders it, so the caller supplies each
     * number.
     */
    public final MessageBuilder setSequenceNumber(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setSequenceNumber(instance, value);
        return this;
    }

    public final MessageBuilder setRetryTime(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setRetryTime(instance, value);
        return this;
    }

    public final MessageBuilder setChannel(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setChannel(instance, value);
        return this;
    }

    /**
     * The result is wrapped in Collections.unmodifiableList, so add, set or remove on it throws
     * UnsupportedOperationException. Change items through setItem, addItem, removeItem or
     * clearItems instead.
     */
    public final List<Item> getItemList() {
        return Collections.unmodifiableList(instance.getItemList());
    }

    /**
     * Reads the count from the current instance without copying.
     */
    public final int getItemCount() {
        return instance.getItemCount();
    }

    /**
     * The index is forwarded as is; this builder performs no bounds test.
     */
    public final Item getItem(int index) {
        return instance.getItem(index);
    }

    /**
     * Order matters: the copy step runs before itemBuilder.buildPartial(). If building the item
     * throws, this builder already holds its own unbuilt copy, with no item set.
     */
    public final MessageBuilder setItem(int index, ItemBuilder itemBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setItem(instance, index, itemBuilder.buildPartial());
        return this;
    }

    /**
     * Appends the message returned by itemBuilder.buildPartial(), not the builder itself.
     */
    public final MessageBuilder addItem(ItemBuilder itemBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.addItem(instance, itemBuilder.buildPartial());
        return this;
    }

    /**
     * Takes finished Item messages, so no buildPartial call happens here.
     */
    public final MessageBuilder addAllItems(Iterable<? extends Item> iterable) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.addAllItems(instance, iterable);
        return this;
    }

    /**
     * Clears rules on the working copy only, after the copy check.
     */
    public final MessageBuilder clearRules() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearRules(instance);
        return this;
    }

    /**
     * Forwards the index to EventBundle.removeItem after the copy check; this builder performs no
     * bounds test.
     */
    public final MessageBuilder removeItem(int index) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.removeItem(instance, index);
        return this;
    }

    public final MessageBuilder clearItems() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearItems(instance);
        return this;
    }

    /**
     * Read-only view of the rules, wrapped the same way as getItemList.
     */
    public final List<Rule> getRuleList() {
        return Collections.unmodifiableList(instance.getRuleList());
    }

    public final int getRuleCount() {
        return instance.getRuleCount();
    }

    public final MessageBuilder setVersionName(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setVersionName(instance, value);
        return this;
    }

    public final Rule getRule(int index) {
        return instance.getRule(index);
    }

    /**
     * Takes a finished Rule, so unlike addRule(RuleBuilder) no buildPartial call runs.
     */
    public final MessageBuilder setRule(int index, Rule rule) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setRule(instance, index, rule);
        return this;
    }

    public final MessageBuilder setPlatform(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setPlatform(instance, value);
        return this;
    }

    /**
     * Overload for a ready Rule; the RuleBuilder overload below builds one first.
     */
    public final MessageBuilder addRule(Rule rule) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.addRule(instance, rule);
        return this;
    }

    public final MessageBuilder setLocale(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setLocale(instance, value);
        return this;
    }

    /**
     * The rule is built with ruleBuilder.buildPartial() only after the copy check; if that call
     * throws, no rule is added.
     */
    public final MessageBuilder addRule(RuleBuilder ruleBuilder) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.addRule(instance, ruleBuilder.buildPartial());
        return this;
    }

    public final MessageBuilder setRevision(int value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setRevision(instance, value);
        return this;
    }

    /**
     * Mirrors removeItem for the rule list, with the index forwarded unchecked.
     */
    public final MessageBuilder removeRule(int index) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.removeRule(instance, index);
        return this;
    }

    public final MessageBuilder setModel(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setModel(instance, value);
        return this;
    }

    /**
     * The long is written as given. setStartTime, setEndTime and the other time setters below
     * follow the same copy-then-write steps.
     */
    public final MessageBuilder setCreationTime(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setCreationTime(instance, value);
        return this;
    }

    public final String getName() {
        return instance.getName();
    }

    public final long getTimestamp() {
        return instance.getTimestamp();
    }

    public final MessageBuilder setIdentifier(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setIdentifier(instance, value);
        return this;
    }

    /**
     * Expiry is a plain long; nothing here compares it with the creation or start time.
     */
    public final MessageBuilder setExpiryTime(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setExpiryTime(instance, value);
        return this;
    }

    public final MessageBuilder setReference(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setReference(instance, value);
        return this;
    }

    public final long getElapsedTime() {
        return instance.getElapsedTime();
    }

    public final MessageBuilder setOffset(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setOffset(instance, value);
        return this;
    }

    public final MessageBuilder setSessionTime(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setSessionTime(instance, value);
        return this;
    }

    /**
     * Can be undone with clearStartTime, which uses its own EventBundle call rather than writing a
     * value.
     */
    public final MessageBuilder setStartTime(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setStartTime(instance, value);
        return this;
    }

    public final MessageBuilder clearStartTime() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearStartTime(instance);
        return this;
    }

    /**
     * Written independently of setStartTime; this builder does not compare start with end.
     */
    public final MessageBuilder setEndTime(long value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setEndTime(instance, value);
        return this;
    }

    public final MessageBuilder clearEndTime() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.clearEndTime(instance);
        return this;
    }

    public final String getValue() {
        return instance.getValue();
    }

    /**
     * Like every mutator above, it copies a built instance before writing the token.
     */
    public final MessageBuilder setToken(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBundle.setToken(instance, value);
        return this;
    }
}
