package com.evberen.ott.model;

/**
 * Summary of the user's plan that APIUtils.getActivePackages hands on: basic plan, no plan, or
 * neither (a subscribed plan), with the texts and button label the configuration gives for it.
 */
public class Package {
    private boolean basic;
    private boolean noPlan;
    private String titleText;
    private String subTitleText;
    private String buttonText;

    public boolean isBasic() {
        return basic;
    }

    public void setBasic(boolean basic) {
        this.basic = basic;
    }

    public void setNoPlan(boolean noPlan) {
        this.noPlan = noPlan;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
