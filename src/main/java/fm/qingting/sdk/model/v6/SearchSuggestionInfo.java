/*
 * Search suggestion with no fields of its own; all its state comes from BaseInfo.
 */
package fm.qingting.sdk.model.v6;

public class SearchSuggestionInfo extends BaseInfo {
}
