package com.kw13.app.model.bean

/**
 * Answer of the login safety check (`getSafeCheckCode`): the picture code to type in, as base64 text that the
 * verify dialogs show with `loadBase64`.
 */
class LoginSafeData {
    var image: String? = null
}
