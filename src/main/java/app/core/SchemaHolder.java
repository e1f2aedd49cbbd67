/*
 * Loads the full map schema by reflection and leaves FULL_SCHEMA null if that fails.
 * DEFAULT_SCHEMA is always a plain MapMergeSchema.
 */
package app.core;

public final class SchemaHolder {
    public static final MapMergeSchema FULL_SCHEMA;
    public static final MapMergeSchema DEFAULT_SCHEMA;

    static {
        MapMergeSchema mapMergeSchema;
        try {
            mapMergeSchema = (MapMergeSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            mapMergeSchema = null;
        }
        FULL_SCHEMA = mapMergeSchema;
        DEFAULT_SCHEMA = new MapMergeSchema();
    }
}
