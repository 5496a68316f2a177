/*
 * Gson-mapped holder for a list of sections, each of which pairs a SectionMetaData header with a
 * Data payload. The count and the list come from separate JSON keys, and no code here links them,
 * so a loop should use the list's own size.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Movie landing sections. sectionCount is the number of entries in sections.
 */
public class MovieSections {

    @SerializedName("sectionCount")
    @Expose
    private Integer sectionCount;

    /**
     * This stays null, not empty, when the response has no "sections" key, so check it before
     * iterating.
     */
    @SerializedName("sections")
    @Expose
    private List<Section> sections = null;

    public Integer getSectionCount() {
        return sectionCount;
    }

    public void setSectionCount(Integer sectionCount) {
        this.sectionCount = sectionCount;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * One entry of sections: either part stays null when its key is missing from that JSON object.
     */
    public static class Section {

        @SerializedName("section")
        @Expose
        private SectionMetaData section;

        @SerializedName("data")
        @Expose
        private Data data;

        public SectionMetaData getSection() {
            return section;
        }

        public void setSection(SectionMetaData section) {
            this.section = section;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }
}
