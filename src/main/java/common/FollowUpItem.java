package common;

import android.graphics.Bitmap;

/**
 * One row of the follow-up list under a caller: what the user can do next (type 100 map, 110
 * e-mail, ... 210 re-engagement), with its icon and label, or a banner image.
 */
public class FollowUpItem {
    private Bitmap icon;
    private String label;
    private int type;
    private boolean banner;
    private Bitmap bannerImage;

    public FollowUpItem() {
    }

    public FollowUpItem(Bitmap icon, String label, int type) {
        this.icon = icon;
        this.label = label;
        this.type = type;
    }

    public Bitmap getIcon() { return icon; }
    public void setIcon(Bitmap icon) { this.icon = icon; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isBanner() { return banner; }
    public void setBanner(boolean banner) { this.banner = banner; }
    public Bitmap getBannerImage() { return bannerImage; }
    public void setBannerImage(Bitmap bannerImage) { this.bannerImage = bannerImage; }
}
