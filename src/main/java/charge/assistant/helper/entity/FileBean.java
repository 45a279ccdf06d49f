/*
 * Immutable pair of a file path and a size string already formatted for display, so nothing
 * converts the size here.
 */
package charge.assistant.helper.entity;

/**
 * A document found on shared storage: its path and its size as shown in the list.
 */
public class FileBean {
    private final String path;
    private final String size;

    public FileBean(String path, String size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }
}
