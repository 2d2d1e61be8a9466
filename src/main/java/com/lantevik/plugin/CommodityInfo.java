package com.lantevik.plugin;

import android.content.Context;

import org.json.JSONObject;

/**
 * Data container for commodity/product information.
 * Holds display properties, trial settings, pricing and selection state,
 * filled either from the constructor or from server JSON.
 */
public class CommodityInfo {
    // Core commodity properties
    private boolean hasBuy;              // Whether the user already owns this item
    private String commodityId;          // Identifier (set to the key by the constructor)
    private String commodityKey;         // Key passed to the constructor
    private String iconUrl;              // URL to the item's icon image
    private String commodityTitle;       // Display title/name of the commodity
    private int sortOrder;               // Display order in the UI
    private int tag;                     // Visual indicator type
    private int category;                // Category for grouping
    private String commodityDesc;        // Description text for the item
    private int trialCnt;                // Number of trials allowed
    private int price;                   // Purchase price

    // Trial mechanics
    private boolean supportTrial;        // Whether this item supports trial functionality
    private int trialTime;               // Trial duration
    private int cooldownSeconds;         // Cooldown time between trials in seconds
    private int elapsedTime;             // Trial time used so far, in seconds
    private int totalTime;               // Total trial time, in seconds

    // UI and interaction state
    private boolean selected;            // Whether this item is currently selected by the user
    private int pendingTime = -1;        // Remaining trials; -1 means not yet set

    // Goods properties
    private boolean allMod;              // Whether this item unlocks all mods
    private String reverseTitle;         // Reverse title for display
    private String reverseContent;       // Reverse content for display
    private String goodsId;              // Server goods ID

    /**
     * Default constructor creating an empty CommodityInfo.
     */
    public CommodityInfo() {
    }

    /**
     * Creates a CommodityInfo with basic properties.
     * @param context Context for resource access
     * @param key Commodity key (also used as ID)
     * @param category Category for grouping
     * @param titleResourceId Resource ID for the title string
     * @param iconUrl Icon URL (not stored)
     * @param sortOrder Display order in the UI
     * @param tag Visual indicator type
     */
    public CommodityInfo(Context context, String key, int category, int titleResourceId,
                        String iconUrl, int sortOrder, int tag) {
        // Needs a Context whose resources hold titleResourceId, or getString throws. The iconUrl
        // argument is never stored, so iconUrl stays null until applyJson runs, and hasBuy, price
        // and the trial fields keep Java defaults.
        this.commodityKey = key;
        this.commodityId = key; // ID matches key in this container
        this.commodityTitle = context.getResources().getString(titleResourceId);
        this.tag = tag;
        this.category = category;
        this.sortOrder = sortOrder;
    }

    /**
     * Formats time in seconds to MM:SS format for display.
     * @param seconds Time in seconds to format
     * @return Formatted time string (e.g., "05:30")
     */
    private String formatTime(int seconds) {
        String minutesStr;
        String secondsStr;
        // Hours are dropped. For example, 3725 seconds is 62 minutes, kept as 2, giving "02:05",
        // so the result is only faithful below 3600 seconds.
        int minutes = seconds / 60 % 60; // Extract minutes (0-59 range)
        int remainingSeconds = seconds % 60; // Extract remaining seconds (0-59 range)

        // Format with leading zero for single digits
        if (minutes <= 9) {
            minutesStr = "0" + minutes;
        } else {
            minutesStr = "" + minutes;
        }

        if (remainingSeconds <= 9) {
            secondsStr = "0" + remainingSeconds;
        } else {
            secondsStr = "" + remainingSeconds;
        }

        return minutesStr + ":" + secondsStr;
    }

    // ==================== TRIAL MECHANICS ====================

    /**
     * Gets the trial duration.
     * @return Trial duration
     */
    public int getTrialTime() {
        // Raw JSON value with no unit conversion; 0 when the key was absent.
        return this.trialTime;
    }

    /**
     * Sets the number of remaining trials.
     * @param pendingTime Number of remaining trials, or -1 for not set
     */
    public void setPendingTime(int pendingTime) {
        // Passing -1 restores the unset state, so the next applyJson resets the count to trialCnt.
        this.pendingTime = pendingTime;
    }

    /**
     * Populates this CommodityInfo from a JSON object received from the server.
     * @param jsonObject JSON object containing commodity data
     */
    public void applyJson(JSONObject jsonObject) {
        // Basic commodity information
        this.hasBuy = jsonObject.optBoolean("hasBuy");
        // Overwrites the key-derived ID from the constructor, while commodityKey is left
        // unchanged. Missing keys fall back to org.json opt defaults rather than throwing.
        this.commodityId = jsonObject.optString("commodityId");
        this.commodityTitle = jsonObject.optString("commodityTitle");
        this.commodityDesc = jsonObject.optString("commodityDesc");

        // Trial-specific properties
        this.trialCnt = jsonObject.optInt("trialCnt");        // Number of trials allowed
        this.supportTrial = jsonObject.optBoolean("supportTrial", false); // Whether trials are supported
        this.trialTime = jsonObject.optInt("trialTime");      // Trial duration
        // A missing cooldown key gives 15 * 60 = 900 seconds, while an explicit 0 gives 0. The
        // next line copies trialCnt into pendingTime only while it is still -1, so a count set
        // through setPendingTime survives later calls.
        this.cooldownSeconds = jsonObject.optInt("cooldown", 15) * 60; // Cooldown in minutes, converted to seconds

        // Initialize pending time if not already set
        this.pendingTime = (this.pendingTime == -1) ? this.trialCnt : this.pendingTime;

        // UI properties
        this.iconUrl = jsonObject.optString("iconUrl");
    }


    /**
     * Populates the goods properties of this CommodityInfo from a JSON object,
     * using an explicitly provided title.
     * @param jsonObject JSON object containing goods data
     * @param title Explicit title to use for this commodity
     */
    public void applyJsonWithTitle(JSONObject jsonObject, String title) {
        // Ownership status and all-mod flag
        this.hasBuy = jsonObject.optBoolean("hasBuy");
        // Unlike applyJson, this leaves commodityId, description, iconUrl and all trial fields
        // untouched. Only the caller's title replaces the current one.
        this.allMod = jsonObject.optBoolean("isAllMod");
        // Commodity information with explicit title
        this.commodityTitle = title;
        this.goodsId = jsonObject.optString("goodsId");
        this.price = jsonObject.optInt("price");
        this.reverseTitle = jsonObject.optString("reverseTitle");
        this.reverseContent = jsonObject.optString("reverseContent");

        // Debug logging
        Logger.debug("goodid--" + this.getGoodsId() + "tile" + this.reverseTitle + "content" + this.reverseContent);
    }

    /**
     * Sets whether the user has already purchased this commodity.
     * @param hasBuy true if the user owns this commodity, false otherwise
     */
    public void setHasBuy(boolean hasBuy) {
        // The next applyJson, applyJsonWithTitle or applyBigJson call overwrites this from the
        // server's hasBuy.
        this.hasBuy = hasBuy;
    }

    /**
     * Gets the number of remaining trials.
     * @return Number of remaining trials
     */
    public int getPendingTime() {
        // Returns -1 until applyJson or setPendingTime has supplied a count.
        return this.pendingTime;
    }

    /**
     * Sets the elapsed trial time.
     * @param elapsedTime Total seconds used so far
     */
    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    /**
     * Populates the goods properties of this CommodityInfo from a JSON object.
     * @param jsonObject JSON object containing goods data
     */
    public void applyBigJson(JSONObject jsonObject) {
        // Basic commodity information
        this.hasBuy = jsonObject.optBoolean("hasBuy");

        // Goods properties
        this.allMod = jsonObject.optBoolean("isAllMod"); // Whether this unlocks all mods
        // Same fields as applyJsonWithTitle except the title, which keeps whatever the constructor
        // or applyJson set.
        this.goodsId = jsonObject.optString("goodsId"); // Server goods ID
        this.price = jsonObject.optInt("price"); // Purchase price
        this.reverseTitle = jsonObject.optString("reverseTitle");
        this.reverseContent = jsonObject.optString("reverseContent");

        // Debug logging
        Logger.debug("goodid--big" + this.getGoodsId() + "tile" + this.reverseTitle + "content" + this.reverseContent);
    }

    /**
     * Sets whether this commodity is currently selected by the user.
     * @param selected true if this commodity is selected, false otherwise
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Gets the number of trials allowed for this commodity.
     * @return Number of trials
     */
    public int getTrialCnt() {
        return this.trialCnt;
    }

    /**
     * Sets the number of trials allowed for this commodity.
     * @param trialCnt Number of trials
     */
    public void setTrialCnt(int trialCnt) {
        this.trialCnt = trialCnt;
    }

    /**
     * Sets the total trial time for this commodity.
     * @param totalTime Total seconds
     */
    public void setTotalTime(int totalTime) {
        // Not bounded here; values of an hour or more wrap in getTotalTimeText.
        this.totalTime = totalTime;
    }

    /**
     * Checks whether this commodity supports trial functionality.
     * @return true if trials are supported, false otherwise
     */
    public boolean isSupportTrial() {
        return this.supportTrial;
    }

    /**
     * Gets the identifier for this commodity.
     * @return Commodity ID
     */
    public String getCommodityId() {
        // Null for a default-constructed instance until applyJson runs.
        return this.commodityId;
    }

    /**
     * Gets the display title of this commodity.
     * @return Commodity title for UI display
     */
    public String getTitle() {
        // The title comes from whichever ran last: the constructor's resource string, applyJson,
        // or applyJsonWithTitle.
        return this.commodityTitle;
    }

    /**
     * Gets the visual indicator tag for this commodity.
     * @return Tag value
     */
    public int getTag() {
        return this.tag;
    }

    /**
     * Checks whether the user has already purchased this commodity.
     * @return true if the user owns this commodity, false otherwise
     */
    public boolean isHasBuy() {
        return this.hasBuy;
    }

    /**
     * Checks whether this commodity is currently selected by the user.
     * @return true if this commodity is selected, false otherwise
     */
    public boolean isSelectedFlag() {
        return this.selected;
    }

    /**
     * Gets the display order for this commodity in the UI.
     * @return Sort order value
     */
    public int getSortOrder() {
        return this.sortOrder;
    }

    /**
     * Gets the purchase price of this commodity.
     * @return Price
     */
    public int getPrice() {
        // 0 until applyJsonWithTitle or applyBigJson reads price; applyJson never sets it.
        return this.price;
    }

    /**
     * Gets the total trial time formatted as MM:SS for display.
     * @return Formatted time string (e.g., "15:30")
     */
    public String getTotalTimeText() {
        // A total of an hour or more wraps; for example, 3600 seconds shows "00:00".
        return this.formatTime(this.totalTime);
    }

    /**
     * Gets the elapsed trial time formatted as MM:SS for display.
     * @return Formatted time string showing how much time has been used
     */
    public String getElapsedTimeText() {
        // Same hourly wrap as getTotalTimeText.
        return this.formatTime(this.elapsedTime);
    }

    /**
     * Gets the reverse title.
     * @return Reverse title string
     */
    public String getReverseTitle() {
        return this.reverseTitle;
    }

    /**
     * Gets the reverse content.
     * @return Reverse content string
     */
    public String getReverseContent() {
        return this.reverseContent;
    }

    /**
     * Checks whether this item unlocks all mods.
     * @return true if this item grants access to all mods, false otherwise
     */
    public boolean isAllMod() {
        return this.allMod;
    }

    /**
     * Gets the server goods ID.
     * @return Goods ID
     */
    public String getGoodsId() {
        // Null until applyJsonWithTitle or applyBigJson runs; applyJson does not set it.
        return this.goodsId;
    }

    /**
     * Gets the cooldown time between trials in seconds.
     * The JSON value is in minutes and converted to seconds.
     * @return Cooldown time in seconds
     */
    public int getCooldownSeconds() {
        // 900 when the server omitted the cooldown key, 0 before any applyJson call.
        return this.cooldownSeconds;
    }

    /**
     * Gets the category code for this commodity.
     * @return Category code
     */
    public int getCategory() {
        return this.category;
    }

    /**
     * Gets the elapsed trial time in seconds.
     * @return Time in seconds that has been used so far
     */
    public int getElapsedTime() {
        return this.elapsedTime;
    }

    /**
     * Gets the total trial time in seconds.
     * @return Total time in seconds
     */
    public int getTotalTime() {
        return this.totalTime;
    }
}
