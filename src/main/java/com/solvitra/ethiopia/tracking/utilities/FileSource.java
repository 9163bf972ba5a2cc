package com.solvitra.ethiopia.tracking.utilities;

/**
 * One choice in FileSourceDialog: the id handed to FileSourceListener and the text shown.
 */
public class FileSource {

    private final int id;
    private final String name;

    public FileSource(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
