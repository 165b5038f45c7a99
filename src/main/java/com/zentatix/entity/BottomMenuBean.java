/*
 * Describes one bottom menu entry: a label, an image for the normal state, one for the active
 * state, and a mutable checked flag.
 */
package com.zentatix.entity;

/**
 * 底部菜单项 (Gson, /common/bottomMenu data[]{name, image, activeImage, checked}).
 */
public class BottomMenuBean {
    private String name;
    private String image;
    private String activeImage;
    /**
     * Defaults to false when not supplied; the setter lets it change after loading, independent of
     * both image fields.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActiveImage() {
        return activeImage;
    }

    public void setActiveImage(String activeImage) {
        this.activeImage = activeImage;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
