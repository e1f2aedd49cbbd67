package app.core;

// Stand-in for the generated record message an EventBundle lists; the files only pass records on.
public final class DataRecord {
}
