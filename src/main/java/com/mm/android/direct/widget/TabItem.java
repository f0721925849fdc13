/*
 * Describes one tab: a title, icon and background resource ids, and either an Intent or a fragment
 * class, depending on the constructor used. The other target stays null until its setter is
 * called.
 */
package com.mm.android.direct.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class TabItem {
    private String title;
    private int icon;
    private int bg;
    private Intent intent;
    private Class<?> fragment;

    /**
     * Intent-backed tab; fragment stays null.
     */
    public TabItem(String title, int icon, int bg, Intent intent) {
        this.title = title;
        this.icon = icon;
        this.bg = bg;
        this.intent = intent;
    }

    /**
     * Fragment-backed tab; intent stays null.
     */
    public TabItem(String title, int icon, int bg, Class<?> fragment) {
        this.title = title;
        this.icon = icon;
        this.bg = bg;
        this.fragment = fragment;
    }

    public int getBg() {
        return bg;
    }

    public Class<?> getFragment() {
        return fragment;
    }

    public int getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getTitle() {
        return title;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    /**
     * Takes Class<Fragment> exactly, while the constructor takes Class<?>; a subclass literal has
     * type Class<Sub>, which this parameter does not accept.
     */
    public void setFragment(Class<Fragment> fragment) {
        this.fragment = fragment;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
