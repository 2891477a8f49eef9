/*
 * Response holding a status code and body; toString leaves out reserved.
 */
package app.replay2;

public final class SimpleUrlResponse {
    public int code;
    public String body;
    public int reserved;

    public SimpleUrlResponse(
            String body,
            int codeFlag
    ) {
        // In codeFlag, bit 1 replaces the default 200 with -1 and bit 2 drops the body. For
        // example, codeFlag 3 gives code -1 and a null body, while codeFlag 0 keeps 200 and the
        // given body.
        int code = 200;
        if ((codeFlag & 1) != 0) {
            code = -1;
        }
        if ((codeFlag & 2) != 0) {
            body = null;
        }
        this.code = code;
        this.body = body;
        reserved = 0;
    }

    @Override
    public String toString() {
        return "SimpleUrlResponse(code=" +
                code +
                ", body=" +
                body +
                ')';
    }
}
