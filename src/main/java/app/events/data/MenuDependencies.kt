/*
 * Groups the menu API with the MenuHost that MenuPageLoader uses for paging counts.
 */
package app.events.data

import app.menu.MenuHost
import app.menu.api.MenuApi

class MenuDependencies(
    val api: MenuApi,
    val mapper: MenuHost
)
