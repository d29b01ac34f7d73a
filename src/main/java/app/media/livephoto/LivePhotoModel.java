/*
 * Immutable holder pairing a photo's image Uri and video Uri with a display name and a taken time,
 * each field tagged by a JsonField annotation naming its key.
 */
package app.media.livephoto;

import android.net.Uri;

import json.JsonField;

public final class LivePhotoModel {
    @JsonField("imageUri")
    private final Uri imageUri;

    @JsonField("videoUri")
    private final Uri videoUri;

    @JsonField("displayName")
    private final String displayName;

    @JsonField("takenTime")
    private final long takenTime;

    public LivePhotoModel(Uri imageUri, Uri videoUri, String displayName, long takenTime) {
        this.imageUri = imageUri;
        this.videoUri = videoUri;
        this.displayName = displayName;
        this.takenTime = takenTime;
    }

    @Override
    public String toString() {
        // Only displayName is quoted, so a null name prints as 'null' inside quotes.
        return "LivePhotoModel{" +
                "imageUri=" + imageUri +
                ", videoUri=" + videoUri +
                ", displayName='" + displayName + '\'' +
                ", takenTime=" + takenTime +
                '}';
    }
}
