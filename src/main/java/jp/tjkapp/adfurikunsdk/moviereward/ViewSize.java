/*
 * Mutable width and height pair; AdData.play fills it with the display's pixel size to size the ad
 * view over the activity content.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

class ViewSize {
    private int width;
    private int height;

    ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    void setWidth(int width) {
        this.width = width;
    }

    int getHeight() {
        return height;
    }

    void setHeight(int height) {
        this.height = height;
    }
}
