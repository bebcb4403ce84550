package com.evbetor.ugnix.ui.screens.help
