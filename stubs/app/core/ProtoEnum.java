package app.core;

// Stand-in for the protobuf-lite runtime's Internal.EnumLite: the files only test for the type.
public interface ProtoEnum {
}
