/*
 * Fieldless response for SendContactMessage, matching that client method's void return type.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Message;

@Message(
    name = "SendContactMessageResponse",
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class SendContactMessageResponseMessage {
}
