package app.markers;

/** Marks the map iteration classes. */
public interface KotlinIteratorMarker {
}
