package com.kw13.app.model.response

/**
 * The text recognised in a voice message.
 */
class AudioRecognitionResponse {
    var text: String? = null
}
