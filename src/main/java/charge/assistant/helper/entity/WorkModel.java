/*
 * A LitePal model: calling save on it writes its path as a row, and LitePal queries read the rows
 * back.
 */
package charge.assistant.helper.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One saved picture in the works list; LitePal stores it with its own id.
 */
public class WorkModel extends LitePalSupport {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
