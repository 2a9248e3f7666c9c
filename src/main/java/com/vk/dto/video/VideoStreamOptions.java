package com.vk.dto.video;

/**
 * The encoder settings the server gives for a live broadcast.
 */
public class VideoStreamOptions
{
    /**
     * Every field starts at 0 until set, so new options are not disabled.
     */
    private int bitrate;
    private int width;
    private int height;
    private int rotation;
    /**
     * Non-zero when the server turned streaming off.
     */
    private int disabled;

    /**
     * The settings that the stream is encoded with: these options.
     */
    public VideoStreamOptions getStreamSettings()
    {
        // Returns this object, not a copy, so changes through the result change these options.
        return this;
    }

    public int getBitrate()
    {
        return bitrate;
    }

    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    public boolean isDisabled()
    {
        // Any non-zero value counts as disabled.
        return disabled != 0;
    }

    public void setDisabled(int disabled)
    {
        this.disabled = disabled;
    }
}
