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

    public static class Section {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("code")
        @Expose
        private String code;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("personalized")
        @Expose
        private Boolean personalized;

        @SerializedName("data")
        @Expose
        private Data data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Boolean getPersonalized() {
            return personalized;
        }

        public void setPersonalized(Boolean personalized) {
            this.personalized = personalized;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }
}
