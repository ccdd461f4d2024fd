/*
 * Request body with a source and three generic string parameters, all set by the constructor. No
 * value is checked, so any of them may be null.
 */
package com.app.shanghai.metro.input;

public class GetUnionMetroPayAccessUrl {
    public String source;
    public String param1;
    public String param2;
    public String param3;

    public GetUnionMetroPayAccessUrl(String source, String param1, String param2, String param3) {
        this.source = source;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }
}
