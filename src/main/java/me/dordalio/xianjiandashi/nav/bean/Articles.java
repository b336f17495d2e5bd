/*
 * Holds one fixed article's title and link, and is Serializable so it can travel in a Bundle or
 * Intent.
 */
package me.dordalio.xianjiandashi.nav.bean;

import java.io.Serializable;

/**
 * 固定文章
 */
public class Articles implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String url;

	public String getTitle() { return title; }
	public String getUrl() { return url; }
}
