/*
 * Serializable record of a file entry: display name, absolute path, type string, timestamp in
 * epoch milliseconds, and the File itself. The no-arg constructor keeps the defaults: empty name
 * and path, type ppt, and time set to the moment of creation. It leaves file null until setFile is
 * called or the field is assigned.
 */
package charge.assistant.helper.entity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.Serializable;

public final class PptFileBean implements Serializable {
    private String name = ""; // 文件名称

    private String absolutePath = ""; // 文件路径

    private String type = "ppt"; // 文件类型

    private long time = System.currentTimeMillis();

    /**
     * Because the field is public, direct assignment skips the null check in setFile and can store
     * null, which getFile then reports as uninitialized.
     */
    public File file;  // 文件

    public PptFileBean() {
    }

    /**
     * Stores its arguments directly, without the null checks the setters make.
     */
    public  PptFileBean (String name, String absolutePath, String type, long time, File file) {
        this.name = name;
        this.absolutePath = absolutePath;
        this.type = type;
        this.time = time;
        this.file = file;
    }

    public final String getAbsolutePath() {
        return this.absolutePath;
    }

    /**
     * file has no default, and the no-arg constructor leaves it null. In that case it throws
     * Kotlin's uninitialized-property exception.
     */
    public final File getFile() {
        File file = this.file;
        if(file == null) {
             Intrinsics.throwUninitializedPropertyAccessException("file");
        }

        return file;
    }

    public final String getName() {
        return this.name;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getType() {
        return this.type;
    }

    public final void setAbsolutePath(String absolutePath) {
        Intrinsics.checkNotNullParameter(absolutePath, "<set-?>");
        this.absolutePath = absolutePath;
    }

    /**
     * Rejects null, as each string setter below does; setTime accepts any long.
     */
    public final void setFile(File file) {
        Intrinsics.checkNotNullParameter(file, "<set-?>");
        this.file = file;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

}
