package com.evberen.ott.model;

/**
 * A package feature as the packages page keeps it: the feature's code, data type, name and
 * description, copied from the SDK's Feature.
 */
public class FeatureCustom {
    private String code;
    private String dataType;
    private String name;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
