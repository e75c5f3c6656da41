package com.klarna.mobile.sdk.asset.fetch

/**
 * ResourceType is a sealed class that defines different types of resources used in the SDK.
 * Each subclass represents a specific type and contains a name and a path.
 *
 * @property name The name of the resource type.
 * @property path The path associated with the resource type.
 */
sealed class ResourceType(val name: String, val path: String) {

    /**
     * ConfigJson represents the configuration of the SDK.
     */
    object ConfigJson : ResourceType(
        name = "config.json",
        path = "config.json",
    )

    /**
     * ConfigPreconditions represents the preconditions for config.json.
     */
    object ConfigPreconditions : ResourceType(
        name = "config.preconditions",
        "config.preconditions",
    )

    /**
     * IndexHtml represents the index.html file in the kp bundle.
     */
    object IndexHtml : ResourceType(
        name = "index.html",
        path = "kp_index.html",
    )

    /**
     * WrapperInitScript represents the wrapper initialization script.
     */
    object WrapperInitScript : ResourceType(
        name = "WrapperInitScript.js",
        path = "WrapperInitScript.js",
    )

    /**
     * InitPreconditions represents the preconditions for the WrapperInitScript.
     */
    object InitPreconditions : ResourceType(
        name = "init.preconditions",
        path = "init.preconditions",
    )

    /**
     * IndexPreconditions represents the preconditions for index.html.
     */
    object IndexPreconditions : ResourceType(
        name = "index.preconditions",
        path = "kp_index.preconditions",
    )
}
