// Stand-in for com.bumptech.glide.request.RequestOptions: the options one request is loaded with.
package com.bumptech.glide.request;

/**
 * No static factories, unlike Glide's.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
