package com.kw13.app.model.bean

/**
 * The result of an Alipay authorisation: the auth code the server binds the account with.
 */
class AuthResult(val authCode: String?)
