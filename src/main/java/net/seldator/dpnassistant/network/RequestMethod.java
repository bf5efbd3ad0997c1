package net.seldator.dpnassistant.network;

/**
 * Passed as the first argument of HttpTask.execute().
 */
enum RequestMethod {
    /**
     * GET 方式
     */
    GET,
    /**
     * POST 方式
     */
    POST;
}
