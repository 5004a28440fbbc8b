/*
 * Callback interface whose single no-argument method carries no response data to implementers.
 */
package com.obbemex.bipldirect.callBack

interface OnOrderDeleteRequest {
    fun onOrderDeleteRequestResponse()
}
