/*
 * A mutable pair of a section number and an index within that section, read and written through
 * getters and setters, with one call that updates both values together.
 */
package com.mm.android.direct.push;

public class IndexRecorder {

    private int section;
    private int index;
    
    public IndexRecorder(int section, int index) {
        this.section = section;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getSection() {
        return section;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSection(int section) {
        this.section = section;
    }
    
    public void setSectionAndIndex(int section, int index){
        this.section = section;
        this.index = index;
    }
    
}
