/*
 * Events that DataNexusPolicy can hand out for reporting.
 */
package com.evbetor.ugnix.analytics

enum class DataNexusEvent { START, LOGIN, REGISTER }
