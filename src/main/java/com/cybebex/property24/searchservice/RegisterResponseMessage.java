/*
 * Fieldless response for Register, matching that client method's void return.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Message;

@Message(
    name = "RegisterResponse",
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class RegisterResponseMessage {
}
