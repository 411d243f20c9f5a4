/*
 * Extends CategoryItem with one item's full content: two HTML strings, image and video URL
 * strings, PDF and external links as LinkItem lists, email links, a last-modified string and a
 * path. The setters store the list references they are given and the getters return those same
 * references. Java serialization of an instance also needs every list implementation and element
 * type it holds to be serializable.
 */
package com.belnonex.app.model;

import java.io.Serializable;
import java.util.List;

public class CategoryItemDetails extends CategoryItem implements Serializable {
    /**
     * Only this field keeps a snake_case accessor pair; every other field has camelCase accessors
     * over a snake_case field name.
     */
    private List<EmailLink> external_email_links;
    private List<LinkItem> pdf_urls;
    private List<String> image_urls;
    private List<String> video_urls;
    private List<LinkItem> external_links;
    private String html_content;
    /**
     * A second HTML body, stored and read independently of html_content; nothing in this class
     * relates the two.
     */
    private String html_content2;
    /**
     * Kept as the raw string that was set; no date parsing or formatting happens here.
     */
    private String last_modified;
    private String path;

    public List<EmailLink> getExternal_email_links() {
        return external_email_links;
    }

    public void setExternal_email_links(List<EmailLink> external_email_links) {
        this.external_email_links = external_email_links;
    }

    public String getHtmlContent() {
        return html_content;
    }

    public void setHtmlContent(String html_content) {
        this.html_content = html_content;
    }

    public String getHtmlContent2() {
        return html_content2;
    }

    public void setHtmlContent2(String html_content2) {
        this.html_content2 = html_content2;
    }

    public List<String> getImageUrls() {
        return image_urls;
    }

    public void setImageUrls(List<String> image_urls) {
        this.image_urls = image_urls;
    }

    public List<String> getVideoUrls() {
        return video_urls;
    }

    public void setVideoUrls(List<String> video_urls) {
        this.video_urls = video_urls;
    }

    public List<LinkItem> getPdfUrls() {
        return pdf_urls;
    }

    public void setPdfUrls(List<LinkItem> pdf_urls) {
        this.pdf_urls = pdf_urls;
    }


    public List<LinkItem> getExternalLinks() {
        return external_links;
    }

    public void setExternalLinks(List<LinkItem> external_links) {
        this.external_links = external_links;
    }

    public String getLastModified() {
        return last_modified;
    }

    public void setLastModified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
