// Compile-level stand-in (issue 4) so that LoginPanel compiles; its branch is issue 5's, which replaces it.
package com.taptap.sdk;

public class AccessToken {
    public String toJsonString() {
        return "{}";
    }
}
