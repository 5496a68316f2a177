/*
 * Plain holder for two independent strings, brand and networks, each null until set and never
 * validated.
 */
package com.evberen.ott.model;

public class BrandNetworks {

    private String brand, networks;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getNetworks() {
        return networks;
    }

    public void setNetworks(String networks) {
        this.networks = networks;
    }
}
