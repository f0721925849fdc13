/*
 * Serializable tree node for push subscription choices. Each node holds an id, title, type, number
 * and checked flag, plus a list of child nodes. PushSelectActivity passes lists of these through
 * intents and marks children checked, and PushSelectAdapter lists parent titles with their checked
 * children.
 */
package com.mm.android.direct.push;

import java.io.Serializable;
import java.util.ArrayList;

public class PushNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private int num;
    private String type;
    private boolean isChecked;

    public ArrayList<PushNode> getPushItems() {
        return pushItems;
    }

    public void setPushItems(ArrayList<PushNode> pushItems) {
        this.pushItems = pushItems;
    }

    /**
     * Every constructor starts this as an empty list, but setPushItems may store null, which
     * hasChildren treats as no children.
     */
    private ArrayList<PushNode> pushItems;

    public PushNode() {
        pushItems = new ArrayList<PushNode>();
    }

    public PushNode(int id, String title, String type) {
        super();
        this.id = id;
        this.title = title;
        this.type = type;
        this.pushItems = new ArrayList<PushNode>();
    }

    public PushNode(int id, String title, String type, int num) {
        super();
        this.id = id;
        this.title = title;
        this.type = type;
        this.num = num;
        this.pushItems = new ArrayList<PushNode>();
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    /**
     * Linear search returning the first child with a matching id, or null when none matches;
     * getPushChildByChildNum does the same on num.
     */
    public PushNode getPushChildByChildId(int id) {
        for (PushNode node : pushItems) {
            if (node.getId() == id) {
                return node;
            }
        }
        return null;
    }

    public PushNode getPushChildByChildNum(int num) {
        for (PushNode node : pushItems) {
            if (node.getNum() == num) {
                return node;
            }
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean hasChildren() {
        return pushItems == null||pushItems.size() == 0 ? false : true;
    }

    /**
     * Looks only at the first child, so a node whose first child is a leaf reports no
     * grandchildren even if later children have some.
     */
    public boolean hasGrandson() {
        return hasChildren() == false ? false : pushItems.get(0).hasChildren();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
