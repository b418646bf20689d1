package com.ixderex.instaprank.model;

// The title shown on the chat list; "Instagram" until the user saves another.
public class AppName {

    private String name = "Instagram";

    public AppName() {
    }

    public AppName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
