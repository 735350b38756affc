/*
 * Marker annotation with no members, retention or declared targets.
 */
package fm.qingting;

public @interface ExperimentalApi {
}
