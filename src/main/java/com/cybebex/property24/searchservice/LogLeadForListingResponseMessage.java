/*
 * Empty response shape for LogLeadForListing, with no fields to read.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Message;

@Message(name="LogLeadForListingResponse", namespace="http://www.property24.com/Services/P24SearchService16")
public class LogLeadForListingResponseMessage
{
}
