/*
 * Maps the JSON key starred_item_list onto a list of starred entries.
 */
package app.starred;

import entity.StarredItem;

import json.JsonName;

import java.util.List;

public class StarredItems {
    @JsonName("starred_item_list")
    public List<StarredItem> starredItems;
}
