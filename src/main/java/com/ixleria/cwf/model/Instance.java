package com.ixleria.cwf.model;

/**
 * An instance of a product known to the core server, by id, name and its name within the
 * product; also the product instance that a widget shows.
 */
public class Instance {
    /**
     * Plain fields that Jackson fills through the setters. Unset strings stay null and the id
     * stays zero.
     */
    private int id;
    private String name;
    private String instanceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
}
