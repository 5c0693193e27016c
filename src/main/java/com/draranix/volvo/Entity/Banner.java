package com.draranix.volvo.Entity;

/**
 * A carousel banner, stored by BannerDao. rowId is the table's own key: bannerIds can repeat
 * between the home-page and member lists (or be 0), so id is a plain column. imageRes is not
 * stored; -1 means no bundled image.
 */
public class Banner {
    public Long rowId = null;
    public Long id = null;
    public String image = null;
    public String link = null;
    public boolean inHomepage = false;
    public int imageRes = -1;

    public Banner() {
    }

    public Banner(Long rowId, Long id, String image, String link, boolean inHomepage) {
        this.rowId = rowId;
        this.id = id;
        this.image = image;
        this.link = link;
        this.inHomepage = inHomepage;
    }
}
