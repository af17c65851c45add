/*
 * Holds one video ad's URLs, ids, type and reward, filled from the server's JSON by fromJSON, plus
 * a random per-instance id.
 */
package com.oblalio.ad;

import java.util.UUID;

import org.json.JSONObject;

class VideoAdInfo {
	/**
	 * Generated per instance rather than read from JSON; WemeAdActivity sends it back in its
	 * ACTION_REWARD broadcast so the receiver can tell which ad ended.
	 */
	private String uniqueId = UUID.randomUUID().toString();

	public String getUniqueId() {
		return uniqueId;
	}

	private String videoUrl, imageUrl, downloadUrl, background, videoId, type;
	private RewardItem reward;

	String getVideoUrl() {
		return videoUrl;
	}

	void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	String getImageUrl() {
		return imageUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public RewardItem getReward() {
		return reward;
	}

	public void setReward(RewardItem reward) {
		this.reward = reward;
	}

	/**
	 * optString does not throw on missing keys. The reward is not part of this JSON and is set
	 * separately by the builder.
	 */
	void fromJSON(JSONObject jo) {
		setBackground(jo.optString("video_background"));
		setImageUrl(jo.optString("h5_img"));
		setDownloadUrl(jo.optString("h5_url"));
		setVideoId(jo.optString("video_id"));
		setType(jo.optString("video_type"));
		setVideoUrl(jo.optString("video_url"));
	}
}
