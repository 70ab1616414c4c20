/*
 * Holds one instance as the REST API sends it. Jackson fills it through the setters, and the
 * getters implement the model's CoreInstance. Equality and hash both use only the id, so two
 * objects with the same id but different names or dates count as one in a set or as a map key.
 */
package com.ixleria.cwf.model;

import java.util.Date;

/**
 * An instance as the core server's REST API sends it; two are equal when they have the same id.
 */
public class RestCoreInstance implements CoreInstance {
    private int id;
    private String name;
    private int rank;
    private Date utcFirstSeen;
    private Date utcLastSeen;
    private String owner;
    private String location;
    private String comments;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public Date getUtcFirstSeen() {
        return utcFirstSeen;
    }

    public void setUtcFirstSeen(Date utcFirstSeen) {
        this.utcFirstSeen = utcFirstSeen;
    }

    @Override
    public Date getUtcLastSeen() {
        return utcLastSeen;
    }

    public void setUtcLastSeen(Date utcLastSeen) {
        this.utcLastSeen = utcLastSeen;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof check rejects null and other CoreInstance classes, so another class with
        // the same id is never equal.
        return other instanceof RestCoreInstance && ((RestCoreInstance) other).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and id 42 hashes to 42.
        return id;
    }
}
