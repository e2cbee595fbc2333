// Stand-in for the Facebook SDK's GraphResponse: the answer to a GraphRequest (its data goes to the callback).
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
