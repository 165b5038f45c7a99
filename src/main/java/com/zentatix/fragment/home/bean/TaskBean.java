/*
 * Mutable holder for one task entry: a name, a done flag and two image paths, image and
 * activeImage. It has plain accessors only. Nothing here chooses between the two images; that
 * choice is left to whatever reads isDone.
 */
package com.zentatix.fragment.home.bean;

/**
 * 新手任务 (Gson: tasks[]{image, activeImage, name, done}).
 */
public class TaskBean {
    private String image;
    private String activeImage;
    private String name;
    private boolean done;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
