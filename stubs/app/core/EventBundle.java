/*
 * Fields live in a name-keyed map inherited from GeneratedMessage, not in typed Java fields as in
 * generated protobuf-lite code, so a getter gives "" or 0L, or an empty list, until a static
 * helper stores a value under that name.
 */
package app.core;

import java.util.List;
import java.util.Objects;

/**
 * Stand-in for a generated protobuf-lite message (the event bundle MessageBuilder builds): it holds
 * its fields, and its static helpers set, clear, add and read them on a mutable instance.
 */
public final class EventBundle extends GeneratedMessage<EventBundle, MessageBuilder> {
    // Number of the reserved field that MessageBuilder.clearReserved names.
    public static final int FIELD_NUMBER = 20;
    private static final EventBundle DEFAULT = frozen(new EventBundle());

    public static EventBundle getDefaultInstance() {
        return DEFAULT;
    }

    @Override
    protected EventBundle newMutableInstance() {
        return new EventBundle();
    }

    @Override
    protected MessageBuilder newBuilderForType() {
        return new MessageBuilder();
    }

    public String getKey() {
        return get("key", "");
    }

    public String getName() {
        return get("name", "");
    }

    public String getValue() {
        return get("value", "");
    }

    public long getTimestamp() {
        return get("timestamp", 0L);
    }

    public long getElapsedTime() {
        return get("elapsedTime", 0L);
    }

    public List<Item> getItemList() {
        return list("items");
    }

    public int getItemCount() {
        return getItemList().size();
    }

    public Item getItem(int index) {
        return getItemList().get(index);
    }

    public List<Rule> getRuleList() {
        return list("rules");
    }

    public int getRuleCount() {
        return getRuleList().size();
    }

    public Rule getRule(int index) {
        return getRuleList().get(index);
    }

    public static void setSource(EventBundle message, String value) {
        message.set("source", value);
    }

    public static void clearSource(EventBundle message) {
        message.clear("source");
    }

    public static void setEnabled(EventBundle message, boolean value) {
        message.set("enabled", value);
    }

    public static void clearEnabled(EventBundle message) {
        message.clear("enabled");
    }

    public static void setLabel(EventBundle message, String value) {
        message.set("label", value);
    }

    public static void clearLabel(EventBundle message) {
        message.clear("label");
    }

    public static void setDuration(EventBundle message, long value) {
        message.set("duration", value);
    }

    public static void setPriority(EventBundle message, int value) {
        message.set("priority", value);
    }

    public static void setCategory(EventBundle message, String value) {
        message.set("category", value);
    }

    public static void clearCategory(EventBundle message) {
        message.clear("category");
    }

    public static void setTag(EventBundle message, String value) {
        message.set("tag", value);
    }

    public static void setVisible(EventBundle message, boolean value) {
        message.set("visible", value);
    }

    public static void setRegion(EventBundle message, String value) {
        message.set("region", value);
    }

    public static void setStatus(EventBundle message, int value) {
        message.set("status", value);
    }

    public static void clearStatus(EventBundle message) {
        message.clear("status");
    }

    public static void setUploadTime(EventBundle message, long value) {
        message.set("uploadTime", value);
    }

    public static void setPreviousUploadTime(EventBundle message, long value) {
        message.set("previousUploadTime", value);
    }

    public static void clearPreviousUploadTime(EventBundle message) {
        message.clear("previousUploadTime");
    }

    public static void setMode(EventBundle message, int value) {
        message.set("mode", value);
    }

    public static void setVariant(EventBundle message, String value) {
        message.set("variant", value);
    }

    public static void setSequenceNumber(EventBundle message, long value) {
        message.set("sequenceNumber", value);
    }

    public static void setRetryTime(EventBundle message, long value) {
        message.set("retryTime", value);
    }

    public static void setChannel(EventBundle message, String value) {
        message.set("channel", value);
    }

    public static void setVersionName(EventBundle message, String value) {
        message.set("versionName", value);
    }

    public static void setPlatform(EventBundle message, String value) {
        message.set("platform", value);
    }

    public static void setLocale(EventBundle message, String value) {
        message.set("locale", value);
    }

    public static void setRevision(EventBundle message, int value) {
        message.set("revision", value);
    }

    public static void setModel(EventBundle message, String value) {
        message.set("model", value);
    }

    public static void setCreationTime(EventBundle message, long value) {
        message.set("creationTime", value);
    }

    public static void setIdentifier(EventBundle message, String value) {
        message.set("identifier", value);
    }

    public static void setExpiryTime(EventBundle message, long value) {
        message.set("expiryTime", value);
    }

    public static void setReference(EventBundle message, String value) {
        message.set("reference", value);
    }

    public static void setOffset(EventBundle message, long value) {
        message.set("offset", value);
    }

    public static void setSessionTime(EventBundle message, long value) {
        message.set("sessionTime", value);
    }

    public static void setStartTime(EventBundle message, long value) {
        message.set("startTime", value);
    }

    public static void clearStartTime(EventBundle message) {
        message.clear("startTime");
    }

    public static void setEndTime(EventBundle message, long value) {
        message.set("endTime", value);
    }

    public static void clearEndTime(EventBundle message) {
        message.clear("endTime");
    }

    public static void setToken(EventBundle message, String value) {
        message.set("token", value);
    }

    public static void clearFlagA(EventBundle message) {
        message.clear("flagA");
    }

    public static void clearAttributes(EventBundle message) {
        message.clear("attributes");
    }

    public static void clearRecords(EventBundle message) {
        message.clear("records");
    }

    public static void clearItems(EventBundle message) {
        message.clear("items");
    }

    public static void clearRules(EventBundle message) {
        message.clear("rules");
    }

    public static void addAllRecords(EventBundle message, Iterable<? extends DataRecord> values) {
        message.addAll("records", values);
    }

    public static void addAllCodes(EventBundle message, Iterable<? extends Integer> values) {
        message.addAll("codes", values);
    }

    public static void setItem(EventBundle message, int index, Item item) {
        message.<Item>mutableList("items").set(index, Objects.requireNonNull(item));
    }

    public static void addItem(EventBundle message, Item item) {
        message.<Item>mutableList("items").add(Objects.requireNonNull(item));
    }

    public static void addAllItems(EventBundle message, Iterable<? extends Item> values) {
        message.addAll("items", values);
    }

    public static void removeItem(EventBundle message, int index) {
        message.mutableList("items").remove(index);
    }

    public static void setRule(EventBundle message, int index, Rule rule) {
        message.<Rule>mutableList("rules").set(index, Objects.requireNonNull(rule));
    }

    public static void addRule(EventBundle message, Rule rule) {
        message.<Rule>mutableList("rules").add(Objects.requireNonNull(rule));
    }

    public static void removeRule(EventBundle message, int index) {
        message.mutableList("rules").remove(index);
    }
}
