// Stand-in for the VK SDK: the file type of an uploaded image.
package com.vk.sdk.api.photo;

public class VKImageParameters {
    public final String mimeType;

    private VKImageParameters(String mimeType) {
        this.mimeType = mimeType;
    }

    public static VKImageParameters pngImage() {
        return new VKImageParameters("image/png");
    }
}
