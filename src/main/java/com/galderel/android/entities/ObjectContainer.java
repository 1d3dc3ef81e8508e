/*
 * Holds one IStreamParser object as json text, as a parsed object, or as both, using clz to parse.
 * Unlike the list container, setInline serializes at once, so json is kept in step with the
 * object, and equality and hashing compare only the json. getInline parses the json the first time
 * it is called.
 */
package com.galderel.android.entities;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.Serializable;

public class ObjectContainer implements Serializable {

    private static final long serialVersionUID = 1;

    private IStreamParser inline;
    private String json;
    private Class<? extends IStreamParser> clz;

    // set once the json has been deserialized into the inline object
    private boolean isRealized;

    public ObjectContainer(String json, Class<? extends IStreamParser> clz) {
        // The json is kept as is and parsed on the first getInline call.
        this.json = json;
        this.clz = clz;
    }

    public ObjectContainer(IStreamParser inline, Class<? extends IStreamParser> clz) {
        setInline(inline);
        this.clz = clz;
    }

    public ObjectContainer() {
    }

    public IStreamParser getInline() {
        try {
            if (!isRealized) {
                if (StringExtensions.isNotNullOrEmpty(json)) {
                    // The flag is set before parsing, so a failure, which is ignored here, leaves
                    // inline unchanged and is not retried.
                    isRealized = true;
                    // Even after setInline, the first call replaces the stored object with a fresh
                    // one parsed from its json.
                    inline = ParserTool.deserializeObjectByJson(json, clz);
                }
            }
        } catch (GalderelException ignored) {
        }
        return inline;
    }

    public void setInline(IStreamParser inline) {
        this.inline = inline;
        try {
            // Eager serialization keeps json in step, since equality and hashing read only json.
            this.json = inline != null ? ParserTool.serializeObjectToJson(inline) : null;
        } catch (GalderelException e) {
            // A failed serialization leaves json null, so the container compares as empty.
            this.json = null;
        }
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        // Does not change the parsed object or the realized flag.
        this.json = json;
    }

    public Class<? extends IStreamParser> getClz() {
        return clz;
    }

    public void setClz(Class<? extends IStreamParser> clz) {
        this.clz = clz;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Null and empty json count as the same, as in hashCode.
        String otherJson = ((ObjectContainer) o).json;
        // Null json and empty json count as equal, so a container with null json equals one with
        // "".
        return JavaUtils.isNullOrEmptyString(json) ? JavaUtils.isNullOrEmptyString(otherJson) : json.equals(otherJson);
    }

    @Override
    public int hashCode() {
        // All containers with null or empty json share one constant hash, which matches equals.
        return JavaUtils.isNullOrEmptyString(json) ? HashCodeUtil.hash(23, 0) : json.hashCode();
    }
}
