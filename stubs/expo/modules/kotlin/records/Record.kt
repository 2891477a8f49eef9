// Stand-in for the Expo modules API (expo-modules-core, served on npm only): the host that loads
// Expo modules, which this program lacks. A record is a class whose @Field members the host fills
// from, and reads back into, a JS object.
package expo.modules.kotlin.records

interface Record
