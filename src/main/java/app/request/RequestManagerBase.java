/*
 * Package-private abstract subtype of AppModule that declares no members of its own.
 */
package app.request;

import modules.AppModule;

abstract class RequestManagerBase extends AppModule
{
}
